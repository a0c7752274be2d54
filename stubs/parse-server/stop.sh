#!/usr/bin/env bash
# Stops the parse-server stand-in started by start.sh; with --pg also stops PostgreSQL.
set -uo pipefail
cd "$(dirname "${BASH_SOURCE[0]}")"
PID=$(cat parse-server.pid 2>/dev/null || true)
if [ -n "$PID" ] && kill -0 "$PID" 2>/dev/null; then
  kill -TERM "$PID"
  for _ in $(seq 1 100); do kill -0 "$PID" 2>/dev/null || break; sleep 0.1; done
  kill -0 "$PID" 2>/dev/null && kill -KILL "$PID"
  echo "parse-server (pid $PID) stopped"
else
  echo "parse-server not running"
fi
rm -f parse-server.pid
if [ "${1:-}" = "--pg" ]; then
  pg_ctlcluster "$(ls /usr/lib/postgresql | sort -V | tail -1)" main stop -m fast && echo "postgres stopped"
fi
