#!/usr/bin/env bash
# Builds OUTDIR/HBLocalDB.sqlite from src/main/sql/HBLocalDB.sql (needs the sqlite3 CLI).
set -euo pipefail
out="${1:?usage: tools/make-db.sh OUTDIR}"
sql="$(cd "$(dirname "$0")/.." && pwd)/src/main/sql/HBLocalDB.sql"
mkdir -p "$out"
rm -f "$out/HBLocalDB.sqlite"
sqlite3 -bail "$out/HBLocalDB.sqlite" < "$sql"
