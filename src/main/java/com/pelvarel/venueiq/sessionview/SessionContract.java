/*
 * Declares the two results a session screen can receive from its presenter: session details parsed
 * from a response, or a document list with the server's message.
 */
package com.pelvarel.venueiq.sessionview;

import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.base.Callback;
import com.pelvarel.venueiq.models.view_abstract_session.ViewAbstractSessionResponse;

import java.util.List;

public interface SessionContract
{
    interface SessionCallbacks extends Callback<BaseView>{
        void showSessionDetails(ViewAbstractSessionResponse response);

        void showDocuments(List<Object> documents, String message);
    }

    interface Presenter extends BaseView{

    }
}
