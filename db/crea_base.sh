#!/bin/bash
# Crea la base de datos de jamsrh desde cero: crea_base.sh [archivo.properties]
# Lee db.url, db.usuario, db.clave y pac.url (por omision ../jamsrh.properties). Crea o actualiza el
# usuario, borra la base que haya en esa ruta, la crea con el usuario como dueno, corre los .sql y
# genera la llave y el certificado CFD de la empresa (openssl). SYSDBA: ISC_USER/ISC_PASSWORD del
# ambiente o de /etc/firebird/3.0/SYSDBA.password. El servidor Firebird debe estar corriendo.
set -euo pipefail

DIR=$(cd "$(dirname "$0")" && pwd)
PROPS=${1:-$DIR/../jamsrh.properties}
[ -r "$PROPS" ] || { echo "No se puede leer $PROPS" >&2; exit 1; }

prop() {
	sed -n "s/^[[:space:]]*${1//./\\.}[[:space:]]*[=:][[:space:]]*//p" "$PROPS" | tail -n 1 | tr -d '\r' |
		sed 's/[[:space:]]*$//'
}
URL=$(prop db.url)
USUARIO=$(prop db.usuario)
CLAVE=$(prop db.clave)
PAC=$(prop pac.url)
PAC=${PAC:-http://localhost:8089/pac}
[ -n "$URL" ] && [ -n "$USUARIO" ] && [ -n "$CLAVE" ] || { echo "Faltan db.url, db.usuario o db.clave en $PROPS" >&2; exit 1; }

# jdbc:firebirdsql://HOST:PUERTO//ruta/base.fdb -> HOST/PUERTO:/ruta/base.fdb
RESTO=${URL#*://}
SERVIDOR=${RESTO%%/*}
RUTA=${RESTO#*/}
RUTA=${RUTA%%\?*}
HOST=${SERVIDOR%%:*}
PUERTO=3050
[ "$SERVIDOR" != "$HOST" ] && PUERTO=${SERVIDOR##*:}
BASE="$HOST/$PUERTO:$RUTA"

PWDFILE=/etc/firebird/3.0/SYSDBA.password
dato_sysdba() { [ -r "$PWDFILE" ] && sed -n "s/^$1=//p" "$PWDFILE" | tail -n 1 | tr -d "\"'" || true; }
SYSUSER=${ISC_USER:-$(dato_sysdba ISC_USER)}
SYSPASS=${ISC_PASSWORD:-$(dato_sysdba ISC_PASSWORD)}
[ -n "$SYSUSER" ] && [ -n "$SYSPASS" ] || { echo "Sin credenciales de SYSDBA (ISC_USER/ISC_PASSWORD o $PWDFILE)" >&2; exit 1; }

sql_sys() { ISC_USER="$SYSUSER" ISC_PASSWORD="$SYSPASS" isql-fb -q -bail -ch UTF8 "$@"; }
sql_app() { ISC_USER="$USUARIO" ISC_PASSWORD="$CLAVE" isql-fb -q -bail -ch UTF8 "$@"; }
CLAVE_SQL=${CLAVE//\'/\'\'}

echo "Base: $BASE (usuario $USUARIO)"
# Borra la base anterior (si no existe, el error se ignora)
if ! SALIDA=$(echo "DROP DATABASE;" | sql_sys "$BASE" 2>&1); then
	case "$SALIDA" in *"in use"*) echo "La base $BASE esta en uso: cierre sus conexiones" >&2; exit 1 ;; esac
fi

# Usuario de la aplicacion con permiso de crear bases (Firebird 3 pide ser dueno o tener privilegios
# DDL para crear tablas); la base se crea con el usuario como dueno.
sql_sys <<EOF
CREATE DATABASE '$BASE' PAGE_SIZE 16384 DEFAULT CHARACTER SET UTF8;
CREATE OR ALTER USER $USUARIO PASSWORD '$CLAVE_SQL';
GRANT CREATE DATABASE TO USER $USUARIO;
COMMIT;
DROP DATABASE;
EOF
echo "CREATE DATABASE '$BASE' PAGE_SIZE 16384 DEFAULT CHARACTER SET UTF8;" | sql_app

for f in esquema.sql procedimientos.sql procedimientos_cfdi.sql datos.sql; do
	echo "  $f"
	sql_app -i "$DIR/$f" "$BASE"
done

# Llave RSA 2048 y certificado X.509 autofirmado por configuracion CFD: el RFC de la empresa va en
# x500UniqueIdentifier del sujeto y el numero de serie es el noCertificado (20 digitos). Se guardan
# en base64 (una linea) de su DER: certificado X.509 y llave PKCS#8 sin cifrar.
TMP=$(mktemp -d)
trap 'rm -rf "$TMP"' EXIT
echo "SET HEADING OFF; SELECT C.ID_SOCSYST21 || '|' || E.SOCSYST01_RFC || '|' || E.ENTIDAD FROM SOCSYST21_CFD C
  JOIN SOCSYST01 E ON E.ID_SOCSYST01 = C.RELA_SOCSYST01;" | sql_app "$BASE" > "$TMP/cfd.out"
grep '|' "$TMP/cfd.out" > "$TMP/cfd.txt" || true
: > "$TMP/cfd.sql"
while IFS='|' read -r ID RFC NOMBRE; do
	ID=${ID//[[:space:]]/}
	NOMBRE=$(echo "$NOMBRE" | sed 's/[[:space:]]*$//; s#[/=+]# #g')
	NOCERT=3$(openssl rand -hex 10 | tr 'a-f' '0-5' | cut -c 2-20)
	openssl req -x509 -newkey rsa:2048 -nodes -days 1460 -set_serial "$NOCERT" \
		-subj "/CN=$NOMBRE/O=$NOMBRE/x500UniqueIdentifier=$RFC" \
		-keyout "$TMP/llave.pem" -out "$TMP/cert.pem" </dev/null >"$TMP/openssl.log" 2>&1 || { cat "$TMP/openssl.log" >&2; exit 1; }
	CERT=$(openssl x509 -in "$TMP/cert.pem" -outform DER | base64 -w0)
	LLAVE=$(openssl pkcs8 -topk8 -nocrypt -in "$TMP/llave.pem" -outform DER | base64 -w0)
	echo "UPDATE SOCSYST21_CFD SET SOCSYST21_CERTIFICADO = '$CERT', SOCSYST21_NOCERTIFICADO = '$NOCERT',
  SOCSYST21_LLAVE = '$LLAVE', SOCSYST21_PAC_URL = '${PAC//\'/\'\'}' WHERE ID_SOCSYST21 = $ID;" >> "$TMP/cfd.sql"
	echo "  CFD $ID: RFC $RFC, noCertificado $NOCERT"
done < "$TMP/cfd.txt"
echo "COMMIT;" >> "$TMP/cfd.sql"
sql_app -i "$TMP/cfd.sql" "$BASE"
echo "Base creada: $BASE"
