#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes on the class
# path (target/classes) and links src/main/res with their res through aapt, which writes every R.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
out=target/aar
mkdir -p "$out" target/classes target/generated-sources/r
res_args=() packages=com.xzx.fc
for aar in target/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$out/$name
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qqo "$jar" -d target/classes
    done
    if [ -d "$dir/res" ]; then
        # aapt 1 rejects <id name="x"/> in values files.
        find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res_args+=(-S "$dir/res")
    fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$package" ] && packages="$packages:$package"
done
if ! log=$(aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
        -A src/main/assets -I "$framework" -J target/generated-sources/r -F target/mame.ap_ \
        --extra-packages "$packages" 2>&1); then
    echo "$log" >&2
    exit 1
fi
