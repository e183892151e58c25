package api;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * Leaves out of the JSON the fields declared in declaringClass (only the one named fieldName
 * when it is not null), e.g. the store's bookkeeping fields of the cached user.
 */
public class TypeExclusion implements ExclusionStrategy {

    private final String fieldName;
    private final Class<?> declaringClass;

    public TypeExclusion(String fieldName, Class<?> declaringClass) {
        this.fieldName = fieldName;
        this.declaringClass = declaringClass;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return f.getDeclaringClass() == declaringClass && (fieldName == null || fieldName.equals(f.getName()));
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
