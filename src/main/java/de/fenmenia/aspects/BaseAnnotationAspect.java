package de.fenmenia.aspects;

import java.lang.annotation.Annotation;

import org.aopalliance.aop.Advice;
import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.springframework.aop.Pointcut;
import org.springframework.aop.support.AbstractPointcutAdvisor;
import org.springframework.aop.support.AopUtils;
import org.springframework.aop.support.ComposablePointcut;
import org.springframework.aop.support.annotation.AnnotationMatchingPointcut;
import org.springframework.core.GenericTypeResolver;
import org.springframework.core.annotation.AnnotationUtils;

/**
 * Basis fuer Aspekte um jeden Aufruf einer Bean-Methode, die (oder deren Klasse) mit A annotiert
 * ist. Als Advisor wird die Klasse vom Auto-Proxying der Anwendung angewendet und ruft
 * {@link #around(MethodInvocation, Annotation)} mit der gefundenen Annotation auf.
 * 
 * @param <A> die Annotation, die den Aspekt ausloest
 */
public abstract class BaseAnnotationAspect<A extends Annotation> extends AbstractPointcutAdvisor implements MethodInterceptor {

	private static final long serialVersionUID = 1L;

	private final Class<A> annotationType;

	@SuppressWarnings("unchecked")
	protected BaseAnnotationAspect() {
		annotationType = (Class<A>) GenericTypeResolver.resolveTypeArgument(getClass(), BaseAnnotationAspect.class);
	}

	@Override
	public Pointcut getPointcut() {
		return new ComposablePointcut(AnnotationMatchingPointcut.forClassAnnotation(annotationType))
				.union(AnnotationMatchingPointcut.forMethodAnnotation(annotationType));
	}

	@Override
	public Advice getAdvice() {
		return this;
	}

	@Override
	public Object invoke(MethodInvocation invocation) throws Throwable {
		// The method's own annotation wins over the one on its class.
		Class<?> targetClass = AopUtils.getTargetClass(invocation.getThis());
		A annotation = AnnotationUtils.findAnnotation(AopUtils.getMostSpecificMethod(invocation.getMethod(), targetClass), annotationType);
		if (annotation == null) {
			annotation = AnnotationUtils.findAnnotation(targetClass, annotationType);
		}
		return around(invocation, annotation);
	}

	/**
	 * Laeuft um den Aufruf und muss ihn mit invocation.proceed() fortsetzen.
	 * 
	 * @param invocation der Aufruf
	 * @param annotation die Annotation an Methode oder Klasse
	 * @return das Ergebnis des Aufrufs
	 */
	public abstract Object around(MethodInvocation invocation, A annotation) throws Throwable;

}
