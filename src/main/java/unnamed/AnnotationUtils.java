/*
 * Finds which parameters of a reflected method carry a given annotation type and returns their
 * zero-based positions in declaration order; a method without parameters yields an empty list.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AnnotationUtils {


    /**
     * 获取方法 目标注解 参数的索引集合
     *
     * @param method
     * @param targetAnnotation
     * @return
     */
    public static List<Integer> getSpecialAnnotationParametersIndex(Method method, Class<? extends Annotation> targetAnnotation) {
        List<Integer> args = new ArrayList<>();

        Annotation[][] parameterAnnotations = method.getParameterAnnotations();

        //记录方法参数注解为目标注解的参数索引
        int annotationIndex = 0;
        if (parameterAnnotations.length != 0) {
            for (Annotation[] annotations : parameterAnnotations) {

                for (Annotation annotation : annotations) {
                    // The annotation's runtime class is a proxy implementing the annotation
                    // interface, so the assignability test matches it; break keeps one index from
                    // being added twice.
                    if (targetAnnotation.isAssignableFrom(annotation.getClass())) {
                        args.add(annotationIndex);
                        break;
                    }
                }
                annotationIndex++;
            }
        }

        return args;
    }


}
