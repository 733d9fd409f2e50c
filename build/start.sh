#!/usr/bin/env bash
# The start: builds, starts the server stand-in as its own process, and runs the app in its host
# (host.AppHost under Robolectric), which prints each screen it reaches. HOST_SECONDS sets how long
# the host waits for a next screen (20 by default); HOST_TAPS names views (by id) that the host taps
# when a screen shows them (by default the intro's start button).
set -eu
cd "$(dirname "$0")/.."
mvn -q -B test-compile
mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test >/dev/null
java -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" standin.StandInServer &
server=$!
trap 'kill $server 2>/dev/null' EXIT
sleep 2
mvn -q -B surefire:test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false \
  -Dhost.seconds="${HOST_SECONDS:-20}" -Dhost.taps="${HOST_TAPS-showButton}" -DtrimStackTrace=true
