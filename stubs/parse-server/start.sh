#!/usr/bin/env bash
# Stand-in backend for the Parse cloud service the app was written for: installs and starts
# PostgreSQL (Debian, loopback only) and parse-server from npm on 127.0.0.1:1337/parse.
# Safe to run again while things are installed or running.
set -euo pipefail
cd "$(dirname "${BASH_SOURCE[0]}")"

# PostgreSQL from Debian, with the parse role and database
command -v pg_ctlcluster >/dev/null 2>&1 || { apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql >/dev/null; }
PGVER=$(ls /usr/lib/postgresql | sort -V | tail -1)
pg_lsclusters -h | awk '{print $1" "$2}' | grep -qx "$PGVER main" || pg_createcluster "$PGVER" main >/dev/null
pg_lsclusters -h | awk -v v="$PGVER" '$1==v && $2=="main" {print $4}' | grep -q online || pg_ctlcluster "$PGVER" main start
for _ in $(seq 1 100); do pg_isready -q -h 127.0.0.1 -p 5432 && break; sleep 0.1; done
su postgres -c "psql -qAt -v ON_ERROR_STOP=1" <<'SQL'
SELECT 'CREATE ROLE parse LOGIN PASSWORD ''parse''' WHERE NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = 'parse')\gexec
SELECT 'CREATE DATABASE parse OWNER parse' WHERE NOT EXISTS (SELECT 1 FROM pg_database WHERE datname = 'parse')\gexec
SQL

# parse-server from npm, pinned by package-lock.json
[ -f node_modules/parse-server/bin/parse-server ] || npm ci --no-audit --no-fund --loglevel=error

if [ -f parse-server.pid ] && kill -0 "$(cat parse-server.pid)" 2>/dev/null; then
  echo "parse-server already running (pid $(cat parse-server.pid))"; exit 0
fi
cat > config.json <<'JSON'
{
  "appId": "newfan",
  "masterKey": "master",
  "clientKey": "client",
  "databaseURI": "postgres://parse:parse@127.0.0.1:5432/parse",
  "host": "127.0.0.1",
  "port": 1337,
  "mountPath": "/parse",
  "serverURL": "http://127.0.0.1:1337/parse",
  "allowClientClassCreation": true,
  "logsFolder": "logs"
}
JSON
nohup node node_modules/parse-server/bin/parse-server config.json > parse-server.log 2>&1 < /dev/null &
echo $! > parse-server.pid
for _ in $(seq 1 600); do
  curl -sf http://127.0.0.1:1337/parse/health >/dev/null 2>&1 && { echo "parse-server up (pid $(cat parse-server.pid))"; exit 0; }
  kill -0 "$(cat parse-server.pid)" 2>/dev/null || break
  sleep 0.1
done
echo "parse-server failed to start:" >&2; tail -20 parse-server.log >&2; exit 1
