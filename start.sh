#!/bin/sh
# Starts the app here: the stub videos server on 127.0.0.1, then VideosActivity, the launcher, in
# Robolectric (the host class src/host/java/.../Start.kt), pointed at that server through api.url.
cd "$(dirname "$0")"
port=${PORT:-8765}
python3 stubs/videos-api/server.py "$port" 2>/dev/null &
server=$!
trap 'kill $server' EXIT
mvn -q -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dapi.url="http://127.0.0.1:$port/lss/"
