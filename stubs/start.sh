#!/usr/bin/env bash
# Starts a program of the suite (the launcher by default) with its stand-ins: the release server
# (stubs/releaseserver) behind the standard Java proxy and trust store settings, and the desktop's
# browser and mail client (stubs/bin) first on the PATH.
# Usage: bash stubs/start.sh [main class] [arguments]
set -e
cd "$(dirname "$0")/.."
main=${1:-QuabeVan.QuabeVanAppl}
shift || true
id=${main%%.*}
[ "$id" = QuabeVan ] && id=GRIF-Launcher
mvn -q -B -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java stubs/releaseserver/ReleaseServer.java > target/release-server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 60); do grep -q "release server:" target/release-server.log && break; sleep 1; done
PATH="$PWD/stubs/bin:$PATH" java -cp "target/classes:$(cat target/classpath.txt)" \
  -DmodulePath="Bin/$id" \
  -Dhttps.proxyHost=localhost -Dhttps.proxyPort=8087 \
  -Djavax.net.ssl.trustStore=stubs/releaseserver/work/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit \
  "$main" "$@"
