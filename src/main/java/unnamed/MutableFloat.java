package unnamed;

/**
 * The value field is public, so callers can bypass both accessors.
 */
public final class MutableFloat {
      public float value;

      /**
       * Constructor.
       *
       * @param value initial value.
       */
      public MutableFloat(float value) {
        super();
        // This zero is overwritten at once by setValue.
        this.value = 0.0F;
        setValue(value);
      }

      /**
       * Get the current float value.
       *
       * @return mutable value.
       */
      public float getValue() {
        return this.value;
      }

      /**
       * Set the float value.
       *
       * @param value new value of the float value.
       */
      public void setValue(float value) {
        this.value = value;
      }
    }
