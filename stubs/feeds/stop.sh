#!/usr/bin/env bash
# Stop the stand-in for the gone news/tweet/celebrity-search services (by pid file, falling back
# to the pid listening on :8089).
set -uo pipefail
DIR="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
cd "$DIR"
PID=$(cat feeds.pid 2>/dev/null || true)
[ -n "$PID" ] && kill -0 "$PID" 2>/dev/null || PID=$(ss -ltnpH 'sport = :8089' | grep -o 'pid=[0-9]*' | head -1 | cut -d= -f2)
if [ -n "${PID:-}" ]; then
  kill -TERM "$PID" 2>/dev/null
  for _ in $(seq 1 50); do kill -0 "$PID" 2>/dev/null || break; sleep 0.1; done
  kill -0 "$PID" 2>/dev/null && kill -KILL "$PID"
  echo "feeds stand-in (pid $PID) stopped"
else
  echo "feeds stand-in not running"
fi
rm -f feeds.pid
