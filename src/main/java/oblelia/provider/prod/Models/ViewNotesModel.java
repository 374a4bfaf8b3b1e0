/*
 * Holds one note as nine Strings, including ids, comment type, comment text, status and who
 * commented.
 */
package oblelia.provider.prod.Models;

public class ViewNotesModel {

    public String updatedAt;
    public String createdAt;
    public String id;
    public String commentable;
    public String commentableId;
    public String commentType;
    public String comment;
    public String status;
    public String commentedBy;
}
