#!/usr/bin/env bash
# One entry point: `build/run.sh test` builds the app and runs its tests; `build/run.sh start` starts it (README).
set -euo pipefail
cd "$(dirname "$0")/.."
bash build/prepare.sh
case "${1:-test}" in
  test) exec mvn -B test ;;
  # MainActivity under Robolectric (src/test/java/com/zenmefen/vpn/StartApp.kt): prints its first screen, leaves a PNG.
  start) out=$(mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false 2>&1) || { echo "$out" >&2; exit 1; }
    echo "$out" | sed -n '/^== Chega VPN/,/^Screen image/p' ;;
  *) echo "usage: build/run.sh test|start" >&2; exit 2 ;;
esac
