package app.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Configures the build method name and the prefix of the with-methods of a builder.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.ANNOTATION_TYPE, ElementType.TYPE })
public @interface BuilderStyle {

    class BuilderConfig {

        /**
         * Holds both settings as final fields; with all defaults, buildMethodName is "build" and
         * withPrefix is "with".
         */
        public BuilderConfig(BuilderStyle config) {
            buildMethodName = config.buildMethodName();
            withPrefix = config.withPrefix();
        }

        public final String buildMethodName;
        public final String withPrefix;
    }

    String buildMethodName() default "build";
    String withPrefix() default "with";
}
