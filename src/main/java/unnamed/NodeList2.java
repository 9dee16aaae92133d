/*
 * Holds an ordered list of ca0 nodes plus a control index, and resyncs y90 nodes from neighbours
 * at an offset. Out-of-range lookups return null, so getPrev and getNext return null at either
 * end. resetControl copies each node's state from the node moveOffset positions away, clamped to
 * the first or last node, and stops at the first pair where both are not y90.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class NodeList2 extends ba0<ca0> {

    public List<ca0> nodes = new ArrayList<ca0>();
    public int controlIndex = 0;

    @Override
    public ca0 getPrev(ca0 node) {
        if (node == null) {
            return null;
        }
        // Uses the node's own getIndex, which must match its position in nodes.
        return getNode(node.getIndex() - 1);
    }

    @Override
    public ca0 getNext(ca0 node) {
        if (node == null) {
            return null;
        }
        return getNode(node.getIndex() + 1);
    }



    public void addNode(ca0 node) {
        nodes.add(node);
        notifyNodeAdd(node);
    }

    @Override
    public ca0 getNode(int index) {
        if (!isValidIndex(index)) {
            return null;
        }
        return nodes.get(index);
    }

    @Override
    public int getSize() {
        return nodes.size();
    }


    public boolean isValidIndex(int index){
        return index < nodes.size() && index >= 0;
    }

    public void resetControl(int moveOffset) {
        //向前resetControl
        if(moveOffset < 0){
            // A negative offset walks from last to first, so each source at a lower index is read
            // before it is overwritten. With offset -1, node 3 takes node 2, and node 0 clamps to
            // itself.
            for(int i = nodes.size()-1; i >= 0; i--){
                int index = i + moveOffset;
                ca0 controlNode = index < 0 ? nodes.get(0) :nodes.get(index);
                ca0 node = nodes.get(i);
                if(controlNode instanceof y90 && node instanceof y90){
                    copyState(node,controlNode);
                }else{
                    return;
                }
            }
        }else{
            propagateFrom(moveOffset);
        }
    }

    private void propagateFrom(int moveOffset) {
        // Walks forward so sources at higher indices are read before they change. With four nodes
        // and offset 2, node 0 takes node 2, node 1 takes node 3, and nodes 2 and 3 clamp to node
        // 3.
        for (int i = 0; i < nodes.size(); i++) {
            int index = i + moveOffset;
            ca0 controlNode = index >= nodes.size() ? nodes.get(nodes.size() - 1) : nodes.get(index);
            ca0 node = nodes.get(i);
            if (controlNode instanceof y90 && node instanceof y90) {
                copyState(node, controlNode);
            } else {
                return;
            }
        }
    }

    private void copyState(ca0 node, ca0 controlNode) {
        y90 spring = (y90) node;
        y90 controlSpring = (y90) controlNode;
        // The control node takes the source value with velocity 0, while other nodes also copy the
        // velocity.
        if(node.getIndex() == getControlIndex()){
            spring.resetNode(controlSpring.getValue(),0);
        }else{
            spring.resetNode(controlSpring.getValue(),controlSpring.getVelocity());
        }
    }

    @Override
    public ca0 getControlNode() {
        return getNode(getControlIndex());
    }

    public int getControlIndex() {
        return controlIndex;
    }


    public void setControlIndex(int controlIndex) {
        // Out-of-range indices are ignored and the old index is kept.
        if(isValidIndex(controlIndex)){
            this.controlIndex = controlIndex;
        }
    }
}
