#!/usr/bin/env bash
# Starts/stops Debian's prosody as a plain process on 127.0.0.1 (c2s 5222, component 5347).
# State lives in $PROSODY_DIR (default <checkout>/target/prosody); XMPP_DOMAIN defaults to 127.0.0.1.
# Usage: prosody.sh start|stop|status
set -eu
here="$(cd "$(dirname "$0")" && pwd)"
export PROSODY_DIR="${PROSODY_DIR:-$(cd "$here/../.." && pwd)/target/prosody}"
export XMPP_DOMAIN="${XMPP_DOMAIN:-127.0.0.1}"
pidfile="$PROSODY_DIR/prosody.pid"
up() { (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; }
case "${1:-}" in
  start)
    if [ -f "$pidfile" ] && kill -0 "$(cat "$pidfile")" 2>/dev/null; then echo "prosody: already running"; exit 0; fi
    if up; then echo "prosody: 127.0.0.1:5222 is taken by another server (not $PROSODY_DIR); stop it first" >&2; exit 1; fi
    mkdir -p "$PROSODY_DIR/data"
    nohup prosody --config "$here/prosody.cfg.lua" -F >"$PROSODY_DIR/stdout.log" 2>&1 &
    for _ in $(seq 50); do up && { echo "prosody: started (pid $!)"; exit 0; }; sleep 0.2; done
    echo "prosody: did not start, see $PROSODY_DIR/prosody.log" >&2; cat "$PROSODY_DIR/stdout.log" >&2; exit 1 ;;
  stop)
    if [ -f "$pidfile" ] && kill "$(cat "$pidfile")" 2>/dev/null; then
      for _ in $(seq 50); do up || break; sleep 0.2; done; echo "prosody: stopped"
    else echo "prosody: not running from $PROSODY_DIR"; fi ;;
  status)
    up && echo "prosody: listening" || { echo "prosody: down"; exit 1; } ;;
  *) echo "usage: $0 start|stop|status" >&2; exit 2 ;;
esac
