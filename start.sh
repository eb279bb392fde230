#!/usr/bin/env bash
# Builds, starts the game server stand-in (stubs/server) on a loopback port, then the game in
# MicroEmulator's window (240x320). Under Xvfb where there is no display.
#   ./start.sh            server + first emulator
#   ./start.sh --client   a second emulator against the running server (a second player)
set -euo pipefail
cd "$(dirname "$0")"
port=$(sed -n 's/^Server-Port: *//p' Terrain.jad)
if [ "${1:-}" != "--client" ]; then
    mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
    java -cp target/classes server.GameServer "$port" &
    trap "kill $! 2>/dev/null" EXIT
    sleep 1
fi
if [ -z "${DISPLAY:-}" ]; then
    Xvfb :99 -screen 0 800x600x24 & export DISPLAY=:99; sleep 1
fi
java -cp "$(cat target/cp.txt):target/classes" org.microemu.app.Main \
    --usesystemclassloader --resizableDevice 240 320 selnoVo.TerrainMidlet --propertiesjad Terrain.jad
