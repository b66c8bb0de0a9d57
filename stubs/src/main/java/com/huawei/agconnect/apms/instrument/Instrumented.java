// Stand-in for AppGallery Connect APM (com.huawei.agconnect.apms.instrument): marks a class whose
// network calls the APM build plugin instruments. Here it only documents that.
package com.huawei.agconnect.apms.instrument;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Instrumented {
}
