# Turns src/main/res and the libraries' res into R classes and the resource package Robolectric loads.
set -e
T=target; A=$T/aars; C=$T/classes; R=$T/generated-sources/r; mkdir -p $C $R
S=(-S src/main/res); P=()
for f in $A/*.aar; do
  d=${f%.aar}; rm -rf $d; mkdir -p $d; unzip -q -o $f -d $d
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $C && rm -rf $C/META-INF
  [ -d $d/res ] && S+=(-S $d/res)
  P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
done
# viewpagerindicator is an apklib: its sources are built with the app (pom), its res merged here
d=$T/apklib; rm -rf $d; mkdir -p $d; unzip -q -o $A/*viewpagerindicator*.apklib -d $d
S+=(-S $d/res); P+=(com.viewpagerindicator)
# written for API 15, where LinearLayout's method of this name was private; newer APIs make it protected
sed -i 's/private boolean hasDividerBeforeChildAt/protected boolean hasDividerBeforeChildAt/' $d/src/com/viewpagerindicator/IcsLinearLayout.java
X=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${S[@]}" -I /usr/share/android-framework-res/framework-res.apk -J $R -F $T/resources.ap_ --extra-packages $X
# BuildConfig and Manifest are the project's own classes
rm -f $R/com/dalratro/app/Manifest.java $R/com/dalratro/app/BuildConfig.java
