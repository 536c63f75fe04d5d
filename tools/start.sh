#!/usr/bin/env bash
# The start: the app on a phone played by Robolectric, against the lab-service stand-in.
# Usage: bash tools/start.sh [COMMAND_FILE]   (else commands are read from standard input)
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile >&2
mvn -q -B dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test.classpath >&2
exec java -Drobolectric.usePreinstrumentedJars=false ${START_JAVA_OPTS:-} \
  -cp "target/test-classes:target/classes:$(cat target/test.classpath)" com.britelio.ldma.start.Start "$@"
