/*
 * The contract for one error-code source that CErrorCodeManager queries; an OK result marks a hit.
 */
package com.welrarix.base.util.errorcode;

import com.welrarix.common.ReturnValue;

public interface IErrorCode {

	ReturnValue getErrorDescription(int iErrorCode);

}
