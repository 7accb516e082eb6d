#!/usr/bin/env bash
# The one command that starts the program: builds it, starts stubs/server (the app's backend) on
# 127.0.0.1:18080, then opens the manifest's launcher activity under Robolectric, which prints the
# screen's view tree and writes target/launch.png; the server is stopped at the end.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test-compile
mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test.classpath
java -cp "target/test-classes:target/classes:$(cat target/test.classpath)" stubs.server.Server 18080 \
    > target/server.log 2>&1 &
server=$!
trap 'kill "$server" 2>/dev/null || true' EXIT
for _ in $(seq 1 150); do
    if (exec 3<>/dev/tcp/127.0.0.1/18080) 2>/dev/null; then break; fi
    if ! kill -0 "$server" 2>/dev/null; then cat target/server.log; exit 1; fi
    sleep 0.2
done
mvn -B -q exec:exec@launch
