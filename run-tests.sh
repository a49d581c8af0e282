#!/usr/bin/env bash
# Builds the stand-in API server (stubs/) and the library, starts the stand-in on a local port,
# runs the client test suite against it, stops the stand-in and exits with the suite's status.
set -euo pipefail
cd "$(dirname "$0")"
PORT="${PORT:-8089}"

mvn -B -q -f stubs/pom.xml compile
mvn -B -q -f stubs/pom.xml exec:java -Dexec.args="$PORT" &
SERVER=$!
trap 'kill "$SERVER" 2>/dev/null || true' EXIT

for _ in $(seq 1 60); do
    curl -s -o /dev/null "http://localhost:$PORT/" && break
    kill -0 "$SERVER" 2>/dev/null || { echo "The stand-in server did not start" >&2; exit 1; }
    sleep 1
done

mvn -B verify "-Dmacmms.api.url=http://localhost:$PORT/%s/api/"
