/*
 * Value key made of two or three classes, with first and second required and third allowed to be
 * null. equals and hashCode both cover all three classes, so two keys built from the same classes
 * match in hash-based collections. setClasses lets one instance be refilled and reused.
 */
package app.util;

public final class MultiClassKey {
    public Class<?> first;
    public Class<?> second;
    public Class<?> third;

    public MultiClassKey() {
    }

    public MultiClassKey(Class<?> first, Class<?> second, Class<?> third) {
        setClasses(first, second, third);
    }

    public void setClasses(Class<?> first, Class<?> second, Class<?> third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || MultiClassKey.class != obj.getClass()) {
            return false;
        }
        MultiClassKey multiClassKey = (MultiClassKey) obj;
        // first and second are compared with equals and must be non-null; third goes through
        // Util.nullSafeEquals, since third is the field that may be null.
        if (this.first.equals(multiClassKey.first) && this.second.equals(multiClassKey.second)) {
            return Util.nullSafeEquals(this.third, multiClassKey.third);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the hashes as (first * 31 + second) * 31 + third, with a null third counted as
        // 0, matching the fields that equals compares.
        int hash = (this.second.hashCode() + (this.first.hashCode() * 31)) * 31;
        Class<?> thirdClass = this.third;
        return hash + (thirdClass != null ? thirdClass.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("MultiClassKey{first=");
        builder.append(this.first);
        builder.append(", second=");
        builder.append(this.second);
        builder.append('}');
        return builder.toString();
    }
}
