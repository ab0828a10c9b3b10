#!/usr/bin/env bash
# Builds the bundled database asset from src/main/sql/garnotia.sql:
#   plain SQLite (python3's sqlite3) -> XOR with Database.loadBundleDB's password literal
#   -> src/main/assets/install/garnotia.es.scanner.sqlite.bundle
# db_publish_date is the build time (`date +%s`). Barcode hashes are MD5(app_name + EAN), the seed
# Database uses; app_name is read from src/main/res/values*/ (or APP_NAME in the environment).
# Usage: build/make-bundle.sh [PATH]   (PATH: also keep the plain SQLite file there)
set -euo pipefail
B=$(cd "$(dirname "$0")/.." && pwd)
SQL="$B/src/main/sql/garnotia.sql"
JAVA="$B/src/main/java/com/garnotia/core/database/Database.java"
OUT="$B/src/main/assets/install/garnotia.es.scanner.sqlite.bundle"
PASSWORD=$(sed -n 's/.*String _password = "\(.*\)";.*/\1/p' "$JAVA" | head -1)
[ -n "$PASSWORD" ] || { echo "make-bundle: bundle password literal not found in $JAVA" >&2; exit 1; }
if [ -z "${APP_NAME:-}" ]; then
  APP_NAME=$(python3 - "$B/src/main/res" <<'EOF'
import glob, sys, xml.etree.ElementTree as ET
for f in sorted(glob.glob(sys.argv[1] + "/values/*.xml")):
    for s in ET.parse(f).getroot().iter("string"):
        if s.get("name") == "app_name":
            print("".join(s.itertext()).replace("\\'", "'")); sys.exit()
EOF
)
fi
[ -n "$APP_NAME" ] || echo "make-bundle: warning: no app_name found; barcode hashes use an empty seed" >&2
mkdir -p "$(dirname "$OUT")"
python3 - "$SQL" "$OUT" "$PASSWORD" "$APP_NAME" "$(date +%s)" "${1:-}" <<'EOF'
import hashlib, os, shutil, sqlite3, sys, tempfile
sql, out, password, seed, now, plain_out = sys.argv[1:7]
script = open(sql, encoding="utf-8").read().replace("@DB_PUBLISH_DATE@", now)
tmp = tempfile.mkdtemp()
plain = os.path.join(tmp, "garnotia.sqlite")
db = sqlite3.connect(plain)
db.executescript(script)
for table in ("food_barcodes", "drug_barcodes"):
    rows = db.execute(f"SELECT barcode_ID, barcode_ean FROM {table}").fetchall()
    db.executemany(f"UPDATE {table} SET barcode_ean_hash = ? WHERE barcode_ID = ?",
                   [(hashlib.md5((seed + ean).encode("utf-8")).digest(), i) for i, ean in rows])
db.commit()
db.execute("VACUUM")
db.close()
data = open(plain, "rb").read()
# Security.xor: byte i of the file is XORed with the low byte of key char (i mod key length).
key = [ord(c) & 0xFF for c in password]
open(out, "wb").write(bytes(b ^ key[i % len(key)] for i, b in enumerate(data)))
if plain_out:
    shutil.copyfile(plain, plain_out)
shutil.rmtree(tmp)
print(f"make-bundle: {out} ({len(data)} bytes, db_publish_date={now}, seed={seed!r})")
EOF
