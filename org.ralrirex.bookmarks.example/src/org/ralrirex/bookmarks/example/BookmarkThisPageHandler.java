/*
 * Opens the add-bookmark dialog for the active editor, proposing the editor's title as the name
 * and the URI of its input as the URL; the handler itself returns null.
 */
package org.ralrirex.bookmarks.example;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IURIEditorInput;
import org.eclipse.ui.handlers.HandlerUtil;
import org.ralrirex.bookmarks.ui.dialogs.AddBookmarkDialog;

/**
 * Proposes the active editor's title as the bookmark's name and its file's location as the URL.
 */
public class BookmarkThisPageHandler extends AbstractHandler {
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        // The checked variant throws an ExecutionException when no editor is active, so the
        // command fails before any dialog is made.
        IEditorPart editor = HandlerUtil.getActiveEditorChecked(event);
        AddBookmarkDialog dialog = new AddBookmarkDialog(HandlerUtil.getActiveShell(event), editor.getTitle());
        dialog.setUrl(Adapters.adapt(editor.getEditorInput(), IURIEditorInput.class).getURI().toString());
        dialog.open();
        return null;
    }
}
