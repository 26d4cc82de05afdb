/*
 * Declares an empty interface with no methods or constants.
 */
package com.neusoft.core.run.utils.analyzer;

public interface MileageAnalyzer {
}
