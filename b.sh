# Unpacks the androidx graph into target/classes and links the resources into target/app.apk.
set -e; M=$1 T=target; D=org.apache.maven.plugins:maven-dependency-plugin:3.8.1; mkdir -p $T/f $T/classes $T/aar $T/r
mvn -q -B -Pa $D:tree -DoutputFile=$T/t.txt
awk '/^[+\\]- /{r=/robolectric/}!r||/:aar:/' $T/t.txt | grep -oE '[^ ]+:(compile|runtime|test)$' | grep -v kotlin-stdlib | awk -F: '{print $1,$2,$4}' | sort -k3V | awk '{v[$1" "$2]=$3;if($1~/lifecycle|collection/)g[$1]=$3}END{for(k in v){split(k,p);print k,p[1]in g?g[p[1]]:v[k]}}' >$T/l.txt
{ echo '<project><modelVersion>4.0.0</modelVersion><groupId>f</groupId><artifactId>f</artifactId><version>1</version><dependencies>'
while read g a v; do t=jar; grep -qs '<packaging>aar' $M/$(echo $g|tr . /)/$a/$v/$a-$v.pom && t=aar
echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$t</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"; done <$T/l.txt
echo '</dependencies></project>'; } >$T/f/pom.xml
mvn -q -B -f $T/f/pom.xml $D:copy-dependencies -DoutputDirectory=../lib
S=; P=
for f in $T/lib/*; do case $f in *.jar) unzip -qo $f -d $T/classes;; *.aar) d=$T/aar/$(basename $f .aar); unzip -qo $f -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes
  [ -d $d/res ] && S="$S -S $d/res" && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)";; esac; done
rm -rf $T/classes/module-info.class $T/classes/META-INF/versions
find $T/aar -path '*/res/*.xml' | xargs sed -i -e '/android:lStar/d' -e 's/<id name=/<item type="id" name=/'
aapt package -f -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $S --auto-add-overlay --extra-packages ${P#:} -m -J $T/r -F $T/app.apk
rm $T/r/com/example/eproxlite/R.java; javac -nowarn -d $T/classes $(find $T/r -name R.java)
