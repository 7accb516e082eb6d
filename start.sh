#!/usr/bin/env bash
# The one command that starts the program: builds it, starts stubs/server (the app's backend) on
# 127.0.0.1:18080 and stubs/paysdk-server (the payment SDK's billing stand-in, answering unpaid) on
# 127.0.0.1:18081, then opens the manifest's launcher activity under Robolectric, which prints the
# screen's view tree and writes target/launch.png; the servers are stopped at the end.
# An optional activity class is opened instead, as `am start -n` opens it:
#   bash start.sh com.pelvetec.xyj.main.MainActivity     (the older version's home)
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test-compile
mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test.classpath
java -cp "target/test-classes:target/classes:$(cat target/test.classpath)" stubs.server.Server 18080 \
    > target/server.log 2>&1 &
server=$!
java -cp "target/test-classes:$(cat target/test.classpath)" stubs.payserver.PayServer 18081 \
    > target/payserver.log 2>&1 &
payserver=$!
trap 'kill "$server" "$payserver" 2>/dev/null || true' EXIT
for port in 18080 18081; do
    for _ in $(seq 1 150); do
        if (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null; then break; fi
        if ! kill -0 "$server" "$payserver" 2>/dev/null; then cat target/server.log target/payserver.log; exit 1; fi
        sleep 0.2
    done
done
mvn -B -q exec:exec@launch -Dlaunch.activity="${1:-}"
