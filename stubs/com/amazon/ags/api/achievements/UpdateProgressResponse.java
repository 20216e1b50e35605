/*
 * Stand-in for Amazon GameCircle (com.amazon.ags), which is not served: whether progress was recorded.
 */
package com.amazon.ags.api.achievements;

import com.amazon.ags.api.RequestResponse;

public class UpdateProgressResponse extends RequestResponse {

	public UpdateProgressResponse(boolean error) {
		super(error);
	}
}
