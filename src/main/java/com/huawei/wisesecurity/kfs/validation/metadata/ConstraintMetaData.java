package com.huawei.wisesecurity.kfs.validation.metadata;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;
import com.huawei.wisesecurity.kfs.validation.constrains.validator.KfsConstraintValidator;
import com.huawei.wisesecurity.kfs.validation.core.ConstraintHelper;

import java.lang.annotation.Annotation;

/**
 * This class includes kinds of constraint information and
 * its validator. It also supports validation.
 */
public class ConstraintMetaData {
    /**
     * Set once by the constructor and never changed, so each instance always applies the same
     * constraint.
     */
    public final String fieldName;
    public final Annotation constraint;
    public final KfsConstraintValidator validator;

    /**
     * <p>It is the constructor of this class. From which we can know which
     * validator to use, and the validation is also decided.</p>
     *
     * @param fieldName String, field name
     * @param constraint Annotation, the annotation that annotates
     * constraint information
     * @param clazz the field's type
     * @throws KfsValidationException it has error
     */
    @SuppressWarnings ("unchecked")
    public ConstraintMetaData(final String fieldName, final Annotation constraint,
            final Class<?> clazz) throws KfsValidationException {
        // The validator class is looked up by both the annotation type and the field type, then
        // made with its no-argument constructor; a class that cannot be made becomes a
        // KfsValidationException naming the field. A null constraint fails here with a
        // NullPointerException, which is not wrapped.
        try {
            this.fieldName = fieldName;
            this.constraint = constraint;
            this.validator = (KfsConstraintValidator) (ConstraintHelper
                    .getValidator(constraint.annotationType(), clazz).newInstance());
        }
        catch (IllegalAccessException | InstantiationException e) {
            throw new KfsValidationException(
                    "create constraint meta data for field:" + fieldName + " failed, " + e
                            .getMessage());
        }
    }

    public KfsConstraintValidator getValidator() {
        return validator;
    }

    /**
     * <p>It is a public method which is used to do validation.</p>
     *
     * @param value it object that will be inspected
     * @param <T> object's class
     * @throws KfsValidationException it has error
     */
    public <T> void validate(T value) throws KfsValidationException {
        if (validator == null) {
            return;
        }
        // Runs before every check so the validator always holds this field's name and constraint
        // when isValid runs.
        validator.initialize(fieldName, constraint);
        if (!validator.isValid(value)) {
            // The message comes from the validator, so it must be set during initialize or
            // isValid.
            throw new KfsValidationException(validator.getMessage());
        }
    }
}
