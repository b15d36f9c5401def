/*
 * Runtime marker for fields whose non-empty values SignedData includes in the signed string.
 */
package site.oblenor.encryption;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SignedField {
}
