#!/usr/bin/env bash
# Start the stand-in for the gone news/tweet/celebrity-search services (server.js over data.json)
# on 127.0.0.1:8089. Plain Node, no npm packages. Idempotent: does nothing when already running.
set -euo pipefail
DIR="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
cd "$DIR"
if [ -f feeds.pid ] && kill -0 "$(cat feeds.pid)" 2>/dev/null; then
  echo "feeds stand-in already running (pid $(cat feeds.pid))"; exit 0
fi
FEEDS_HOST=127.0.0.1 FEEDS_PORT=8089 nohup node server.js > feeds.log 2>&1 < /dev/null &
echo $! > feeds.pid
for _ in $(seq 1 100); do
  curl -sf http://127.0.0.1:8089/health >/dev/null 2>&1 && { echo "feeds stand-in up (pid $(cat feeds.pid))"; exit 0; }
  kill -0 "$(cat feeds.pid)" 2>/dev/null || break
  sleep 0.1
done
echo "feeds stand-in failed to start; last log lines:" >&2; tail -20 feeds.log >&2; exit 1
