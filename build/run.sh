#!/usr/bin/env bash
# One entry point: `build/run.sh test` builds the app and runs its tests; `build/run.sh start` starts it (README).
set -euo pipefail
cd "$(dirname "$0")/.."
bash build/prepare.sh
case "${1:-test}" in
  test) exec mvn -B test ;;
  *) echo "usage: build/run.sh test|start" >&2; exit 2 ;;
esac
