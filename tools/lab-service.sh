#!/bin/bash
# Starts the stand-in for the lab's web service (stubs/lab-service: the lab's own server can't be
# had here) alone on a local port, for this project's runs and tests, and prints the base URL to
# give the app (its HOST_URL and LOGIN_URL settings). Serves until killed.
#   usage: tools/lab-service.sh [port]      (default 8080; 0 = a free port)
set -e
cd "$(dirname "$0")/.."
classes=target/test-classes
cpfile=target/lab-service.classpath
if [ ! -f $classes/labservice/LabService.class ] \
   || [ -n "$(find stubs/lab-service/src -newer $classes/labservice/LabService.class -name '*.java')" ]; then
  mvn -B -q -o test-compile >&2
fi
if [ ! -s $cpfile ] || [ pom.xml -nt $cpfile ]; then
  mvn -B -q -o dependency:build-classpath -Dmdep.outputFile=$cpfile -Dmdep.includeScope=test >&2
fi
exec java -Dlab.service.dir="$PWD/stubs/lab-service" -cp "$classes:$(cat $cpfile)" labservice.LabService "${1:-8080}"
