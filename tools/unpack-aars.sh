#!/usr/bin/env bash
# Unpacks each AAR copied by maven-dependency-plugin into a folder of its own:
#   target/aar-files/*.aar       -> target/aars/<file>/       (compile/runtime AARs)
#   target/test-aar-files/*.aar  -> target/test-aars/<file>/  (AARs seen only in test scope)
# (the old com.android.support ones without their res), and rewrites aapt2-only value syntax (<id name="x"/>) into what aapt v1 reads.
# Usage: unpack-aars.sh BUILDDIR
set -euo pipefail
build=$(cd "$1" && pwd)
unpack() { # AAR DEST
  mkdir -p "$2"
  (cd "$2" && jar xf "$1")
  case "$(basename "$1")" in  # the old support library: classes only, its res would clash with androidx
    com.android.support.*) rm -rf "$2/res" "$2/R.txt" ;;
  esac
  if [ -d "$2/res" ]; then
    find "$2/res" -path '*/values*/*.xml' -type f -print0 |
      xargs -0 -r sed -i -E 's#<id([[:space:]]+name="[^"]+")[[:space:]]*/>#<item type="id"\1/>#g; s#<id([[:space:]]+name="[^"]+")[[:space:]]*>[[:space:]]*</id>#<item type="id"\1/>#g'
  fi
}
rm -rf "$build/aars" "$build/test-aars"
mkdir -p "$build/aars" "$build/test-aars"
for f in "$build"/aar-files/*.aar; do
  [ -e "$f" ] || continue
  unpack "$f" "$build/aars/$(basename "$f" .aar)"
done
for f in "$build"/test-aar-files/*.aar; do
  [ -e "$f" ] || continue
  name=$(basename "$f")
  [ -e "$build/aar-files/$name" ] && continue   # already on the main class path
  unpack "$f" "$build/test-aars/${name%.aar}"
done
