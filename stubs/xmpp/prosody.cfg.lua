-- Prosody for runs and tests: loopback only, plaintext login (Smack SecurityMode.disabled),
-- accounts provisioned by the HTTP stand-in (internal_plain files), custom logic in the stand-in's
-- XEP-0114 component. Started by prosody.sh, which sets PROSODY_DIR and XMPP_DOMAIN: a loopback
-- address (127.0.0.1, or one per test JVM) that is both where it listens and the XMPP domain.
local dir = ENV_PROSODY_DIR
local domain = ENV_XMPP_DOMAIN or "127.0.0.1"

data_path = dir .. "/data"
pidfile = dir .. "/prosody.pid"
log = { info = dir .. "/prosody.log" }
certificates = dir .. "/data" -- none: no TLS
run_as_root = true -- CI containers run as root; the process only binds loopback ports

interfaces = { domain }
c2s_ports = { 5222 }
component_interfaces = { domain }
component_ports = { 5347 }
http_ports = {}
https_ports = {}

modules_enabled = { "roster", "saslauth", "disco", "ping", "posix", "offline" }
modules_disabled = { "s2s", "tls" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
storage = "internal"
-- Base64 voice bodies travel inside one stanza
c2s_stanza_size_limit = 10 * 1024 * 1024
component_stanza_size_limit = 10 * 1024 * 1024

VirtualHost (domain)

-- the stand-in's component: chatgroup#* and singleChat#* IQs, group fan-out, server pushes;
-- it sends as <user>@<domain>, as Openfire's plugins did
Component ("chatgroup." .. domain)
    component_secret = "qihangbao-standin"
    component_conflict_resolve = "kick_old"
    validate_from_addresses = false

Component ("conference." .. domain) "muc"
