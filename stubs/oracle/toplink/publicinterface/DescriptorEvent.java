// Stand-in for oracle.toplink.publicinterface.DescriptorEvent (TopLink, not on any registry):
// the event a TopLink descriptor hook receives; its source is the object being built or written.
package oracle.toplink.publicinterface;

import java.util.EventObject;

public class DescriptorEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    public DescriptorEvent(Object source) {
        super(source);
    }
}
