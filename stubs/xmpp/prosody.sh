#!/usr/bin/env bash
# Starts/stops Debian's prosody as a plain process on one loopback address (default 127.0.0.1), which
# is also the XMPP domain: c2s on :5222, the stand-in's component on :5347. Test JVMs each take their
# own address (127.x.y.z), so parallel builds don't share a server. State lives in $PROSODY_DIR
# (default /tmp/qihangbao-prosody-<address>: outside target/, so `mvn clean` can't remove it under a
# running server). Usage: prosody.sh start|stop|drop|status [address]   (drop = stop and remove the state)
set -eu
here="$(cd "$(dirname "$0")" && pwd)"
export XMPP_DOMAIN="${2:-127.0.0.1}"
export PROSODY_DIR="${PROSODY_DIR:-/tmp/qihangbao-prosody-$XMPP_DOMAIN}"
pidfile="$PROSODY_DIR/prosody.pid"
up() { (exec 3<>"/dev/tcp/$XMPP_DOMAIN/5222") 2>/dev/null; }
case "${1:-}" in
  start)
    if [ -f "$pidfile" ] && kill -0 "$(cat "$pidfile")" 2>/dev/null; then echo "prosody: already running on $XMPP_DOMAIN"; exit 0; fi
    if up; then echo "prosody: $XMPP_DOMAIN:5222 is taken by another server (not $PROSODY_DIR); stop it first" >&2; exit 1; fi
    mkdir -p "$PROSODY_DIR/data"
    nohup prosody --config "$here/prosody.cfg.lua" -F >"$PROSODY_DIR/stdout.log" 2>&1 &
    for _ in $(seq 50); do up && { echo "prosody: started on $XMPP_DOMAIN (pid $!)"; exit 0; }; sleep 0.2; done
    echo "prosody: did not start, see $PROSODY_DIR/prosody.log" >&2; cat "$PROSODY_DIR/stdout.log" >&2; exit 1 ;;
  stop|drop)
    if [ -f "$pidfile" ] && kill "$(cat "$pidfile")" 2>/dev/null; then
      for _ in $(seq 50); do up || break; sleep 0.2; done; echo "prosody: stopped on $XMPP_DOMAIN"
    else echo "prosody: not running from $PROSODY_DIR"; fi
    if [ "$1" = drop ]; then rm -rf "$PROSODY_DIR"; fi ;;
  status)
    up && echo "prosody: listening on $XMPP_DOMAIN" || { echo "prosody: down on $XMPP_DOMAIN"; exit 1; } ;;
  *) echo "usage: $0 start|stop|drop|status [address]" >&2; exit 2 ;;
esac
