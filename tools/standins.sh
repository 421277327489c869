#!/usr/bin/env bash
# Starts the stand-in servers (stubs/server) on 127.0.0.1, port 8089 unless one is given.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target/standin
mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/standin.cp -Dmdep.includeScope=test
javac -nowarn -d target/standin -cp "$(cat target/standin.cp)" $(find stubs/server -name '*.java')
exec java -cp "target/standin:$(cat target/standin.cp)" standin.StandInServers "$@"
