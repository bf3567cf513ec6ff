#!/bin/bash
# Runs at generate-sources (exec-maven-plugin). Args: <mirror dir> <staged files, whitespace-separated>
# Mirrors src/main/java into the mirror dir as symlinks, leaving out the first-commit files that are not yet in the
# build (pom.xml, property staged.files). kotlinc and javac compile the mirror.
set -euo pipefail
OUT=$1; B=$(cd "$(dirname "$0")/../.." && pwd); SRC=$B/src/main/java
declare -A SKIP=(); for f in ${2:-}; do SKIP[${f//\$/}]=1; done   # Maven reads "$$" as "$": names compare without "$"
rm -rf "$OUT"; mkdir -p "$OUT"
cd "$SRC"
find . -type f | while read -r f; do
  f=${f#./}
  [ -n "${SKIP[${f//\$/}]:-}" ] && continue
  mkdir -p "$OUT/$(dirname "$f")"; ln -s "$SRC/$f" "$OUT/$f"
done
