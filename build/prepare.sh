#!/bin/bash
# Links the resources with aapt (R classes and the resource apk that Robolectric reads) and puts
# the classes of the AAR dependencies on the class path.
set -euo pipefail
rm -rf target/aar-x; mkdir -p target/generated-sources/r target/classes target/aar-x
res_args=() packages=app:app.content:app.ui.product:app.shop.theme:app.shop.core:app.shop.base
for aar in target/aars/*.aar; do
  name=$(basename "$aar" .aar); dir=target/aar-x/$name
  mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
  # the support library's classes are there for Glide 3's signatures; its resources would clash with androidx's
  case "$name" in support-*|viewpager-28*) continue;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # Debian's aapt reads <item type="id"> but not the newer <id> tag
    find "$dir/res" -name '*.xml' -exec sed -i 's/<id name=\("[^"]*"\) *\/>/<item type="id" name=\1\/>/g' {} +
    res_args+=(-S "$dir/res")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  -J target/generated-sources/r -F target/resources.ap_ --extra-packages "$packages"
