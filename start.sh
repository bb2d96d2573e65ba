#!/bin/sh
# The start: builds what it needs, starts the stand-in API server (127.0.0.1:18080; arguments such as
# theme=black pay=multi local=1 go to it), runs the app under Robolectric (support.Launcher) with the
# commands read from standard input, and stops the server when the run ends.
root=$(cd "$(dirname "$0")" && pwd)
log="$root/target/start-build.log"
mkdir -p "$root/target"
mvn -B -f "$root/pom.xml" test-compile dependency:build-classpath -Dmdep.includeScope=test \
    -Dmdep.outputFile="$root/target/classpath.txt" > "$log" 2>&1 || { cat "$log" >&2; echo "build failed (log: $log)" >&2; exit 1; }
cp="$root/target/test-classes:$root/target/classes:$(cat "$root/target/classpath.txt")"
java -cp "$cp" standin.ApiServer "$@" > "$root/target/standin.log" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT INT TERM
i=0
until grep -q "stand-in API server on" "$root/target/standin.log" 2>/dev/null; do
    kill -0 $server 2>/dev/null && [ $i -lt 300 ] || { cat "$root/target/standin.log" >&2; echo "the stand-in server did not start" >&2; exit 1; }
    i=$((i + 1)); sleep 0.1
done
head -n 1 "$root/target/standin.log"
java -Drobolectric.usePreinstrumentedJars=false -XX:TieredStopAtLevel=1 -Dstandin.log="$root/target/standin.log" -cp "$cp" support.Launcher
