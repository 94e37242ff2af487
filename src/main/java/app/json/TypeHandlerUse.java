package app.json;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.ANNOTATION_TYPE, ElementType.TYPE })
public @interface TypeHandlerUse {
    // Defaults to the bound PropertyNamingStrategy class itself when no value is given.
    Class<? extends PropertyNamingStrategy> value() default PropertyNamingStrategy.class;
}
