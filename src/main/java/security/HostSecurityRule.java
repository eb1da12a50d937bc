package security;

import com.oplus.web.container.safe.model.HostSecurityLevel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The trust an executor's data asks of the page's host.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HostSecurityRule {

    HostSecurityLevel level();
}
