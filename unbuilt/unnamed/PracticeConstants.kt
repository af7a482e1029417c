/*
 * Constants holder extending BaseConstants; its private constructor blocks outside instantiation.
 */
package unnamed

class PracticeConstants private constructor() : BaseConstants()
