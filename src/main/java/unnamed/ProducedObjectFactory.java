/*
 * Factory whose create() returns a new ProducedObject on each call, bound to an owner Delegate.
 */
package unnamed;

public class ProducedObjectFactory implements ObjectFactory2 {
    public final Delegate owner;

    public ProducedObjectFactory(Delegate owner) {
      this.owner = owner;
    }

    @Override
    public Object create() {
      // Dereferences owner, so a null owner throws NullPointerException here.
      owner.getClass();
      return new ProducedObject();
    }
}
