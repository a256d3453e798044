// Stand-in for LitePal 2.x (org.litepal.annotation.Column): column options read by org.litepal.crud.LitePalStore.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /** Value given to the column's DEFAULT clause when the table is created; "" means none. */
    String defaultValue() default "";

    boolean unique() default false;

    /** The field is not stored. */
    boolean ignore() default false;
}
