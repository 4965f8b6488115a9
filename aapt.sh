# Unpacks the AARs that Maven copied to target/aars, compiles all resources with Debian's aapt into
# target/resources.ap_ with the libraries' R classes, and tells Robolectric where they are.
set -e
cd target
res=() packages=()
for aar in aars/*.aar; do
  dir=${aar%.aar}
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
  # Robolectric's own AARs are test-scoped.
  case $aar in *monitor*|*espresso*) out=test-classes ;; *) out=classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $out; done
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    [ -s "$dir/R.txt" ] && packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
  fi
done
# What aapt v1 can't read in newer library resources.
sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/' aars/*/res/values/values.xml
sed -i 's/<attr format="[^"]*" name="android:/<attr name="android:/g' aars/constraintlayout-*/res/values/values.xml
sed -i 's/"@id\//"@+id\//g' aars/material-*/res/layout*/*.xml
mkdir -p generated-sources/aapt test-classes/com/android/tools
extra=$(IFS=:; echo "${packages[*]:1}")
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
  -J generated-sources/aapt --custom-package "${packages[0]}" --extra-packages "$extra" -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/../src/main/AndroidManifest.xml
android_resource_apk=$PWD/resources.ap_
android_custom_package=com.brarerex.apps.partypopper
EOF
