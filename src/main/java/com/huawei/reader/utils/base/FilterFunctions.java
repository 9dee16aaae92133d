/*
 * Provides shared null and non-null filters as enum singletons that can be handed out for any
 * element type. Each generic accessor returns the same constant cast to the caller's type.
 */
package com.huawei.reader.utils.base;

/**
 * 公共过滤器
 */
public class FilterFunctions {
    public static <T> FilterFunction<T> isNull() {
        return CommonFunctions.IS_NULL.value();
    }

    public static <T> FilterFunction<T> notNull() {
        return CommonFunctions.NOT_NULL.value();
    }

    public enum CommonFunctions implements FilterFunction<Object> {
        /**
         * 判空
         */
        IS_NULL {
            @Override
            public boolean apply(Object o) {
                return o == null;
            }
        },

        /**
         * 判非空
         */
        NOT_NULL {
            @Override
            public boolean apply(Object o) {
                return o != null;
            }
        };

        @SuppressWarnings("unchecked")
        public <T> FilterFunction<T> value() {
            // This unchecked cast holds for any T, because each constant's apply only compares its
            // argument with null.
            return (FilterFunction<T>) this;
        }
    }
}
