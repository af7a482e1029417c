/*
 * Empty marker class whose annotation tags it as propagated Hilt root input for
 * ComponentEntryPoint.
 */
package unnamed;

import dagger.hilt.internal.ComponentEntryPoint;
import dagger.hilt.internal.generatesrootinput.GeneratesRootInputPropagatedData;

@GeneratesRootInputPropagatedData(ComponentEntryPoint.class)
public class HiltComponentEntryMarker {}
