#!/usr/bin/env bash
# Makes the update server stand-in's key (target/update-server.p12) and a trust store holding only
# its certificate (target/update-trust.p12), for -Djavax.net.ssl.trustStore. Password: changeit.
set -euo pipefail
T=${1:-target}; P=changeit; H=updates.foodscan.example
mkdir -p "$T"
# Kept once made, so a server started by hand (README) stays trusted by later runs.
[ -f "$T/update-server.p12" ] && [ -f "$T/update-trust.p12" ] && exit 0
rm -f "$T/update-server.p12" "$T/update-trust.p12" "$T/update-server.crt"
keytool -genkeypair -noprompt -alias updateserver -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=$H" -ext "SAN=dns:$H" -storetype PKCS12 -keystore "$T/update-server.p12" -storepass $P 2>/dev/null
keytool -exportcert -rfc -alias updateserver -keystore "$T/update-server.p12" -storepass $P \
  -file "$T/update-server.crt" 2>/dev/null
keytool -importcert -noprompt -alias updateserver -file "$T/update-server.crt" \
  -storetype PKCS12 -keystore "$T/update-trust.p12" -storepass $P >/dev/null
