package org.bribevan.wjx.application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Scanner;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.css.PseudoClass;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.Tab;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.image.Image;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.util.Callback;

import org.bribevan.wjx.item.ErrorAlert;
import org.bribevan.wjx.item.Material;
import org.bribevan.wjx.item.part.CustomPart;
import org.bribevan.wjx.item.part.DXFPart;
import org.bribevan.wjx.item.part.Part;
import org.bribevan.wjx.item.tableitem.AdminTableItem;
import org.bribevan.wjx.item.tableitem.ResultTableItem;
import org.bribevan.wjx.util.AppFinals;
import org.bribevan.wjx.util.MaterialLoader;
import org.bribevan.wjx.util.PasswordManager;
import org.bribevan.wjx.util.Validator;
import org.bribevan.wjx.util.Variables;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppController
{
    private final static Logger logger = LoggerFactory.getLogger(AppController.class);

    // Input Values
    private LinkedList<Part> parts;
    private String selected_material;
    private String selected_thickness;
    private File selected_file;
    private double custom_length;
    private double custom_ss;
    private int custom_pierces;

    // Input Variables
    @FXML
    private Tab input_variables;

    @FXML
    private VBox drag_zone;

    @FXML
    private Label drop_text;

    @FXML
    private Label error_msg;

    @FXML
    private ComboBox<String> material;

    @FXML
    private ComboBox<String> thickness;

    @FXML
    private TextField cost_per_meter;

    @FXML
    private TextField number_of_parts;

    @FXML
    private TextField part_name;

    @FXML
    private TextField drafting;

    @FXML
    private TextField folding;

    @FXML
    private TextField welding;

    @FXML
    private TextField polishing;

    @FXML
    private TextField misc;

    @FXML
    private Button add_part;

    // Calculated Results
    @FXML
    private Tab calculated_results;

    @FXML
    private Label drafting_time;

    @FXML
    private Label wj_time;
    
    @FXML
    private Label folding_time;

    @FXML
    private Label welding_time;

    @FXML
    private Label polishing_time;

    @FXML
    private Label misc_time;

    @FXML
    private Label labour_time;

    @FXML
    private Label part_sheet_size;

    @FXML
    private Label time_of_part;

    @FXML
    private Label part_wjc;

    @FXML
    private Label part_mc;

    @FXML
    private Label part_lc;

    @FXML
    private Label part_price;

    @FXML
    private Label part_amount;

    @FXML
    private Label total_wjc;

    @FXML
    private Label total_mc;

    @FXML
    private Label total_lc;

    @FXML
    private Label total_price;

    @FXML
    private TableView<ResultTableItem> result_table;

    @FXML
    private TableColumn<ResultTableItem, String> column_name;

    @FXML
    private TableColumn<ResultTableItem, String> column_material;

    @FXML
    private TableColumn<ResultTableItem, String> column_thickness;

    @FXML
    private TableColumn<ResultTableItem, String> column_quantity;

    @FXML
    private TableColumn<ResultTableItem, String> column_price;

    @FXML
    private TableColumn<ResultTableItem, String> column_amount;

    @FXML
    private Label results_error_msg;

    @FXML
    private WebView web_view;

    // Admin Pane
    @FXML
    private Tab admin;

    @FXML
    private VBox tables;

    @FXML
    private VBox side_panel;

    @FXML
    private TableView<AdminTableItem> cut_speed_table;

    @FXML
    private TableView<AdminTableItem> pierce_table;

    @FXML
    private Label admin_error_msg;

    @FXML
    private TextField charge_per_min;

    @FXML
    private TextField hourly_rate;

    @FXML
    private TextField margin;

    @FXML
    private TextField acceleration_factor;

    @FXML
    private TextField traverse_ratio;

    @FXML
    private TextField traverse_speed;

    @FXML
    private Button pass;

    @FXML
    private Button save;

    private boolean password_entered = false;
    private String password;
	
    @FXML
    public void initialize()
    {
        // Temporary Values: to reset every time

        parts = new LinkedList<>();

        // Initialising Admin

        initTable(cut_speed_table);
        initTable(pierce_table);

        // Setting Calculated Results Table Events

        setTableEvents(result_table);

        // Loading Documentation

        File d = new File("src/main/resources/html/documentation.html");
        WebEngine web_engine = web_view.getEngine();
        web_engine.load(d.toURI().toString());

        initSideBar();
        initPass();
    }

    @FXML
    private void mouseEnter(MouseEvent event)
    {
        Button butt = (Button) event.getSource();

        butt.setStyle("-fx-background-color: linear-gradient(#c23038 0%, #d6585d 50%, #c23038 100%);");
    }

    @FXML
    private void mouseExit(MouseEvent event)
    {
        Button butt = (Button) event.getSource();

        butt.setStyle("-fx-background-color: linear-gradient(#a51920 0%, #c03e45 50%, #a51920 100%);");
    }

    @FXML
    private void mousePressed(MouseEvent event)
    {
        Button butt = (Button) event.getSource();

        butt.setStyle("-fx-background-color: linear-gradient(#6b0d14 0%, #913137 50%, #6b0d14 100%);");
    }

    @FXML
    private void mouseReleased(MouseEvent event)
    {
        Button butt = (Button) event.getSource();

        butt.setStyle("-fx-background-color: linear-gradient(#a51920 0%, #c03e45 50%, #a51920 100%);");
    }
	
    public Double sumOfDouble(List<Double> list)
    {
        Double sum = 0.0;
        for (Double d : list)
        {
            sum = sum + d;
        }
        return sum;
    }

    // Input Variables
    @FXML
    private void inputVariables()
    {
        if (input_variables.isSelected()) error_msg.setText(""); // Clears the error message
    }

    @FXML
    private void onItemSelected(ActionEvent event)
    {
        ComboBox<String> combo_box = (ComboBox) event.getSource(); // Cast ComboBox to get value
        String s = combo_box.getValue();

        if (Objects.equals(combo_box.getId(), material.getId())) // Gets the value of material ComboBox
        {
            selected_material = s;
        }
        else if (Objects.equals(combo_box.getId(), thickness.getId())) // Gets the value of thickness ComboBox
        {
            selected_thickness = s;
        }
    }

    @FXML
    private void handleFileOverEvent(DragEvent event)
    {
        Dragboard db = event.getDragboard();
        if (db.hasFiles())
        {
            event.acceptTransferModes(TransferMode.COPY);
        }
        else
        {
            event.consume();
        }

        // Change Style for Drag Zone
        drag_zone.setStyle("-fx-background-color: e4e4e4; -fx-border-color: black; -fx-border-style:  segments(10,5,5,5,5,5,5,5); -fx-border-radius: 10; -fx-border-width: 1.5; -fx-background-radius: 10;");
        drop_text.setText("Drop File Here");
    }

    @FXML
    private void handleFileExitEvent()
    {
        // Change Style for Exiting DragZone
        drag_zone.setStyle("-fx-background-color: f4f4f4; -fx-border-color: black; -fx-border-style:  segments(10,5,5,5,5,5,5,5); -fx-border-radius: 10; -fx-border-width: 1.5; -fx-background-radius: 10;");
        drop_text.setText("Drag and Drop File Here or");
    }

    @FXML
    private void handleFileDroppedEvent(DragEvent event) // Handles a file dropped onto the drag zone
    {
        Dragboard db = event.getDragboard();
        File file = db.getFiles().get(0); // Gets the first selected file
        
        handleSelectedFile(file);
    }

    @FXML
    private void chooseFile()
    {
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("Open Resource File");
        Stage stage = new Stage();
        File file = fileChooser.showOpenDialog(stage);
        
        if (!Objects.equals(file, null)) 
        {
            handleSelectedFile(file);
        }
    }

    private void handleSelectedFile(File file)
    {
        error_msg.setText(""); // Resets error message to allow for proper error handling

        Optional<String> extension = Optional.of(file.getName())
                                           .filter(f -> f.contains("."))
                                           .map(f -> f.substring(file.getName().lastIndexOf(".") + 1));
        
        if (extension.isPresent()) // If the file name has an extension
        {
            if (!Objects.equals("dxf", extension.get()) && !Objects.equals("DXF", extension.get())) // File is not .dxf
            {
                error_msg.setText("Error 125: You provided ." + extension.get() + " instead of .dxf");
            }
            else 
            {
                part_name.setText(file.getName());
                this.selected_file = file;
            }
        }
        else 
        { 
            error_msg.setText("Error 125: You provided a file without an extension instead of .dxf");
        }
    }

    @FXML
    private void customDrawing() throws IOException 
    {
        FXMLLoader loader = new FXMLLoader();
        String fxmlDocPath = "src/main/resources/fxml/custom_drawing.fxml";
        FileInputStream fxmlStream = new FileInputStream(fxmlDocPath);
        VBox root = loader.load(fxmlStream);
        fxmlStream.close();
        CustomDrawingController controller = loader.getController();

        Scene scene = new Scene(root);
        MyStage stage = new MyStage();
        stage.setScene(scene);
        stage.setTitle("Custom Drawing");
        stage.getIcons().add(new Image("file:src/main/resources/png/logo.png"));
        
        HashMap<String, String> result = stage.showAndReturn(controller);

        this.custom_length = Double.parseDouble(result.get("length"));
        this.custom_ss = Double.parseDouble(result.get("sheet_size"));
        this.custom_pierces = Integer.parseInt(result.get("number_of_pierces"));
        this.selected_file = null; // The next part is the custom drawing, not an earlier DXF file
        String custom_name = result.get("name");
        
        if (Objects.equals(custom_name, "\u0000"))
        {
            custom_name = "Custom Part";
        }
        
        this.part_name.setText(custom_name);
    }

    @FXML
    private void addPart() 
    {
        error_msg.setText("");
        error_msg.setAlignment(Pos.CENTER_LEFT);
        error_msg.setTextFill(Color.RED);
        Validator validator = new Validator();

        // Testing all inputs: whether they are valid input
        validator.testDxfFile(selected_file, custom_length);
        validator.testComboBox(material);
        validator.testComboBox(thickness);
        validator.testTextField(this.cost_per_meter, validator.NUMERIC);
        validator.testTextField(this.number_of_parts, validator.INTEGER);
        TextField[] labour_fields = {drafting, folding, welding, polishing};
        for (TextField tf: labour_fields)
        {
            validator.setNote(0);
            validator.testTextField(tf, validator.LABOUR);
            if (validator.getNote() == 1) tf.setText("0"); // reassigning empty field to 0
        }
        validator.setNote(0);
        validator.testTextField(this.misc, validator.LABOUR);
        if (validator.getNote() == 1) this.misc.setText("0.5"); // Reassigning empty field to 0.5
        Material mat = loadMaterial();
        validator.testMats(mat);

        // Setting Error Message if any
        error_msg.setText(validator.getErrorMsg());

        if (Objects.equals(error_msg.getText(), "")) // Hence: no error occurred
        {
            error_msg.setTextFill(Color.BLACK);
            error_msg.setAlignment(Pos.CENTER);
            
            // Variable Definition
            double cpsm = Double.parseDouble(this.cost_per_meter.getText());
            int nop = Integer.parseInt(this.number_of_parts.getText());
            double dhr = Double.parseDouble(drafting.getText());
            double fhr = Double.parseDouble(folding.getText());
            double whr = Double.parseDouble(welding.getText());
            double phr = Double.parseDouble(polishing.getText());
            double mhr = Double.parseDouble(this.misc.getText());
            
            // Types of instantiation depending on whether the drawing type is custom or a .dxf file
            if (Objects.equals(this.selected_file, null)) // The part is a custom part
            {
                CustomPart part = new CustomPart(mat, cpsm, nop);
                part.setCutLength(this.custom_length);
                part.setName(this.part_name.getText());
                part.setSheetSize(this.custom_ss);
                part.setNumberOfPierces(this.custom_pierces);
                part.setDraftingHrs(dhr);
                part.setFoldingHrs(fhr);
                part.setWeldingHrs(whr);
                part.setPolishingHrs(phr);
                part.setMiscHrs(mhr);
                part.setWaterJetLabourHrs(0.5 * part.getNumberOfParts());
                this.parts.add(part);
            }
            else
            {
                DXFPart part = new DXFPart(mat, cpsm, nop);
                part.setFile(this.selected_file);
                part.setName(this.part_name.getText());
                part.setDraftingHrs(dhr);
                part.setFoldingHrs(fhr);
                part.setWeldingHrs(whr);
                part.setPolishingHrs(phr);
                part.setMiscHrs(mhr);
                part.setWaterJetLabourHrs(0.5 * part.getNumberOfParts());
                this.parts.add(part);
            }
        
            add_part.setText("Added");

            ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
            executor.schedule(
            () -> 
            {
                Platform.runLater( () -> add_part.setText("Add Part"));
            }, 2, TimeUnit.SECONDS
            );
            executor.shutdown(); // The scheduled reset still runs, then the thread ends
        }
    }

    private Material loadMaterial()
    {
        // Set Material info
        MaterialLoader material_loader = new MaterialLoader(AppFinals.CUT_FILE, AppFinals.PIERCE_FILE);
        try
        {
            material_loader.load();
        }
        catch (FileNotFoundException e)
        {
            logger.error("When loading Material Loader", e);
        }
        Material material = material_loader.find(selected_material, selected_thickness);
        material_loader.close();
        
        return material;
    }
    // Calculated Results
    @FXML
    private void calculatedResults()
    {
        if (calculated_results.isSelected()) calculate();
    }

    private void initialiseCR()
    {
        int size = parts.size();

        result_table.getItems().clear();
        results_error_msg.setText("");

        Label[] labels = {part_sheet_size, time_of_part, part_wjc, part_mc, part_lc, part_price, labour_time, total_wjc, total_mc, total_lc, total_price};
        
        for (Label l: labels)
        {
            l.setText("---");
        }
        
        if (size != 0)
        {
            column_name.setCellValueFactory(new PropertyValueFactory<ResultTableItem, String>("name"));
            column_material.setCellValueFactory(new PropertyValueFactory<ResultTableItem, String>("material"));
            column_thickness.setCellValueFactory(new PropertyValueFactory<ResultTableItem, String>("thickness"));
            column_quantity.setCellValueFactory(new PropertyValueFactory<ResultTableItem, String>("quantity"));
            column_price.setCellValueFactory(new PropertyValueFactory<ResultTableItem, String>("price"));
            column_amount.setCellValueFactory(new PropertyValueFactory<ResultTableItem, String>("amount"));

            column_name.setSortable(false);
            column_material.setSortable(false);
            column_thickness.setSortable(false);
            column_quantity.setSortable(false);
            column_price.setSortable(false);
            column_amount.setSortable(false);

            result_table.getItems().setAll(getPartItems());
        }
    }

    private List<ResultTableItem> getPartItems()
    {
        ObservableList<ResultTableItem> partItems = FXCollections.observableArrayList();

        for (Part part: parts)
        {
            ResultTableItem rti = new ResultTableItem(
                part.getName(),
                part.getMaterial().getName(),
                part.getMaterial().getThickness(),
                part.getNumberOfParts(),
                part.getPrice(),
                part.getPrice() * part.getNumberOfParts()
            );
            partItems.add(rti);
        }

        return partItems;
    }
    
    private void setTableEvents(TableView<ResultTableItem> table)
    {
        table.getSelectionModel().selectedIndexProperty().addListener(
            (observable, oldValue, newValue) -> 
                updateSelection(table.getSelectionModel().getSelectedIndex()));
    }

    private void calculate()
    {
        initialiseCR();
        
        // Net Values
        double net_drafting_time = 0;
        double net_wj_time = 0;
        double net_folding_time = 0;
        double net_welding_time = 0;
        double net_polishing_time = 0;
        double net_misc_time = 0;
        double net_time = 0;
        double net_wjc = 0;
        double net_mc = 0;
        double net_lc = 0;
        double net_price = 0;
        
        for (Part part: parts)
        {
            net_drafting_time += part.getDraftingHrs();
            net_wj_time += part.getWaterJetTime() * part.getNumberOfParts();
            net_folding_time += part.getFoldingHrs();
            net_welding_time += part.getWeldingHrs();
            net_polishing_time += part.getPolishingHrs();
            net_misc_time += part.getMiscHrs();
            net_time += sumOfDouble(part.getAllHrs());
            net_wjc += part.getWaterJetCost() * part.getNumberOfParts();
            net_mc += part.getMaterialCost() * part.getNumberOfParts();
            net_lc += part.getLabourCost() * part.getNumberOfParts();
            net_price += part.getPrice() * part.getNumberOfParts();
        }

        this.drafting_time.setText(String.format("%.2f Hrs", net_drafting_time));
        this.wj_time.setText(String.format("%.2f Mins", net_wj_time));
        this.folding_time.setText(String.format("%.2f Hrs", net_folding_time));
        this.welding_time.setText(String.format("%.2f Hrs", net_welding_time));
        this.polishing_time.setText(String.format("%.2f Hrs", net_polishing_time));
        this.misc_time.setText(String.format("%.2f Hrs", net_misc_time));
        this.labour_time.setText(String.format("%.2f Hrs", net_time));
        this.total_wjc.setText(String.format("$ %.2f", net_wjc));
        this.total_mc.setText(String.format("$ %.2f", net_mc));
        this.total_lc.setText(String.format("$ %.2f", net_lc));
        this.total_price.setText(String.format("$ %.2f", net_price));

        try
        {
            this.updateSelection(0);
        }
        catch (IndexOutOfBoundsException e)
        {
            logger.info("No parts, should be gracefully ignored");
        }
    }

    private void updateSelection(int id)
    {
        Label[] part_labels = {part_sheet_size, time_of_part, part_wjc, part_mc, part_lc, part_price};
        
        if (Objects.equals(total_wjc.getText(), "---"))
        {
            for (Label label: part_labels)
            {
                label.setText("---");
            }
        }
        else
        {
            try
            {
                Part part = parts.get(id);

                part_sheet_size.setText(String.format("%.2f m^2", part.getSheetSize()));
                time_of_part.setText(String.format("%.2f Mins", part.getWaterJetTime()));
                part_wjc.setText(String.format("$ %.2f", part.getWaterJetCost()));
                part_mc.setText(String.format("$ %.2f", part.getMaterialCost()));
                part_lc.setText(String.format("$ %.2f", part.getLabourCost()));
                part_price.setText(String.format("$ %.2f", part.getPrice()));
                part_amount.setText(String.format("$ %.2f", part.getPrice() * part.getNumberOfParts()));
            }
            catch (IndexOutOfBoundsException e)
            {
                logger.info("This is an info message");
            }
        }
    }

    @FXML
    private void removePart()
    {
        ResultTableItem rti = result_table.getSelectionModel().getSelectedItem(); 
        int index = result_table.getSelectionModel().getSelectedIndex();
        if (index < 0) return; // No row selected
        result_table.getItems().remove(rti);
        parts.remove(index);
        this.calculate();
        result_table.getSelectionModel().selectFirst();
    }

    @FXML
    private void editPart() throws IOException
    {
        int index = result_table.getSelectionModel().getSelectedIndex();
        if (index < 0) return; // No row selected
        Part part = parts.get(index);

        // Writing file
        FileOutputStream fileOut = new FileOutputStream(EditPartController.TEMP_FILE);
        ObjectOutputStream objectOut = new ObjectOutputStream(fileOut);
        objectOut.writeObject(part);
        objectOut.close();

        FXMLLoader loader = new FXMLLoader();
        String fxmlDocPath = "src/main/resources/fxml/edit_part.fxml";
        FileInputStream fxmlStream = new FileInputStream(fxmlDocPath);
        VBox root = loader.load(fxmlStream);
        fxmlStream.close();

        Scene scene = new Scene(root);
        Stage stage = new Stage();
        stage.setScene(scene);
        stage.setTitle("Edit " + part.getName());
        stage.getIcons().add(new Image("file:src/main/resources/png/logo.png"));
        stage.showAndWait();

        // Loading newly edited object
        FileInputStream fileIn = new FileInputStream(EditPartController.TEMP_FILE);
        ObjectInputStream objectIn = new ObjectInputStream(fileIn);
        Part new_part = null;
        try
        {
            new_part = (Part) objectIn.readObject();
        }
        catch (ClassNotFoundException e) 
        {
            logger.error("When parsing Part to new_part", e);
        }
        objectIn.close();
        // Writing new part to parts
        this.parts.set(index, new_part);
        
        // Recalculating
        this.calculate();
    }
    
    @FXML
    private void saveQuote()
    {
        if (!Objects.equals(total_price.getText(), "---"))
        {
            results_error_msg.setText("");
            
            try
            {
                FXMLLoader loader = new FXMLLoader();
                String fxmlDocPath = "src/main/resources/fxml/savefile.fxml";
                FileInputStream fxmlStream = new FileInputStream(fxmlDocPath);
                VBox root = loader.load(fxmlStream);
                fxmlStream.close();

                Scene scene = new Scene(root);
                Stage stage = new Stage();
                stage.setScene(scene);
                stage.setUserData(parts); // Passes the parts list to the quote window
                stage.setTitle("Create a Quote");
                stage.getIcons().add(new Image("file:src/main/resources/png/logo.png")); 
                stage.setResizable(false);
                stage.showAndWait();
            }
            catch (IOException e)
            {
                results_error_msg.setText("Error 201: Failed to create a quote");
                logger.error("Failed to create quote", e);
            }
        }
    }

    @FXML
    private void admin()
    {
        if (admin.isSelected()) 
        {
            admin_error_msg.setText("");
            if (!password_entered)
            {
                passwordDialog();
            }
        }
    }

    private void passwordDialog()
    {
        Dialog<String> dialog = new Dialog<>();
        dialog.setTitle("Password Required");
        dialog.setHeaderText("Password required to access this page");
        // The ButtonTypes must be added to the DialogPane in order for it to "know" about them
        dialog.getDialogPane().getButtonTypes().addAll(ButtonType.OK);
        
        PasswordField pwd = new PasswordField();

        HBox content = new HBox();
        content.setAlignment(Pos.CENTER_LEFT);
        content.setSpacing(10);
        content.getChildren().addAll(new Label("Enter Password:"), pwd);
        dialog.getDialogPane().setContent(content);

        dialog.setResultConverter(dialogButton -> 
        {
            if (dialogButton == ButtonType.OK) 
            {
                return pwd.getText();
            }
            return null;
        });

        Optional<String> result = dialog.showAndWait();
        if (result.isPresent())
        {
            if (Objects.equals(result.get(), this.password))
            {
                this.tables.setVisible(true);
                this.side_panel.setVisible(true);
                this.password_entered = true;
            }
            else
            {
                ErrorAlert alert = new ErrorAlert();
                alert.setTitle("Password Incorrect");
                alert.setHeaderText("Access Denied");
                alert.setContentText("Password was Incorrect");

                alert.show(); // Showing Error Alert
                this.tables.setVisible(false);
                this.side_panel.setVisible(false);
            }
        }
        else
        {
            this.tables.setVisible(false);
            this.side_panel.setVisible(false);
        }
    }

    private void initTable(TableView<AdminTableItem> tv)
    {
        tv.getItems().clear();
        tv.getColumns().clear();
        tv.setEditable(true);

        TableColumn<AdminTableItem, String> fixedCol = createCol("Thickness", AdminTableItem::valueProperty);
        TableColumn<AdminTableItem, String> alyCol = createCol("Aluminium", AdminTableItem::alyProperty);
        TableColumn<AdminTableItem, String> msCol = createCol("Mild Steel", AdminTableItem::msProperty);
        TableColumn<AdminTableItem, String> ssCol = createCol("Stainless", AdminTableItem::ssProperty);
        TableColumn<AdminTableItem, String> plyCol = createCol("Ply", AdminTableItem::plyProperty);
        TableColumn<AdminTableItem, String> mdfCol = createCol("MDF", AdminTableItem::mdfProperty);
        TableColumn<AdminTableItem, String> copCol = createCol("Copper", AdminTableItem::copProperty);
        TableColumn<AdminTableItem, String> woodCol = createCol("Wood", AdminTableItem::woodProperty);
        TableColumn<AdminTableItem, String> acrCol = createCol("Acrylic", AdminTableItem::acrProperty);
        TableColumn<AdminTableItem, String> fgCol = createCol("FibreGlass", AdminTableItem::fgProperty);
        
        List<TableColumn<AdminTableItem, String>> columns = Arrays.asList(
        fixedCol, alyCol, msCol, ssCol,
        plyCol, mdfCol, copCol, woodCol,
        acrCol, fgCol
        );

        for (TableColumn<AdminTableItem, String> column: columns)
        {
            column.setSortable(false);
        }

        for (int i=1; i <columns.size(); i++) 
        {
            setEditable(columns.get(i));
        }

        fixedCol.setStyle( "-fx-font-weight: bold");
        tv.getColumns().addAll(columns);
        
        // Dataloading from CSV File
        File file;
        if (Objects.equals(tv.getId(), "cut_speed_table"))
        {
            file = AppFinals.CUT_FILE;
        }
        else
        {
            file = AppFinals.PIERCE_FILE;
        }

        String[][] data = loadData(file);

        for (String[] row: data)
        {
            tv.getItems().add(new AdminTableItem(
                row[0], row[1], row[2], row[3], row[4], row[5], row[6], row[7], row[8], row[9]
            ));
        }
    }

    private <S, T> TableColumn<S, T> createCol(
        String title,
        Function<S, ObservableValue<T>> property)
    {
        TableColumn<S, T> col = new TableColumn<>(title);
        col.setCellValueFactory(cellData -> property.apply(cellData.getValue()));
        return col;
    }

    private void setEditable(TableColumn<AdminTableItem, String> column)
    {
        PseudoClass editableCssClass = PseudoClass.getPseudoClass("editable");
        Callback<TableColumn<AdminTableItem, String>, TableCell<AdminTableItem, String>>
        defaultTextFieldCellFactory = TextFieldTableCell.forTableColumn();

        column.setSortable(false);

        column.setCellFactory(col ->
        {
            TableCell<AdminTableItem, String> cell = defaultTextFieldCellFactory.call(col);
            cell.itemProperty().addListener((observable, oldValue, newValue) -> 
            {
                // Get TableRow corresponding to table cell
                TableRow<AdminTableItem> row = cell.getTableRow();
                if (row == null) 
                {
                    cell.setEditable(false);
                }
                else 
                {
                    AdminTableItem item = cell.getTableRow().getItem();
                    cell.setEditable(item != null);
                }

                cell.pseudoClassStateChanged(editableCssClass, cell.isEditable());
            });
            return cell;
        });
    }

    private void initPass()
    {
        String[] data = new String[4];
        try (Scanner sc = new Scanner(AppFinals.GLOBAL_FILE))
        {
            while (sc.hasNext())
            {
                data = sc.nextLine().split(",");
            }
        }
        catch (FileNotFoundException e)
        {
            logger.error("Failed to find GLOBAL_FILE", e);
        }

        String ciphertext = data[3];
        PasswordManager pm = new PasswordManager();
        this.password = pm.decrypt(ciphertext);
    }

    private void initSideBar()
    {
        // 0: x -> Charge per minute
        // 1: y -> Hourly Rate
        // 2: z -> Margin
        // 3: password
        // 4: a_f -> Acceleration Factor
        // 5: t_r -> Traverse Ratio
        // 6: t_s -> Traverse Speed

        /*
        * The String[] length must make a provision for adding new parameters into the side panel later on.
        */
        String[] data = new String[7];
        try (Scanner sc = new Scanner(AppFinals.GLOBAL_FILE))
        {
            while (sc.hasNext())
            {
                data = sc.nextLine().split(",");
            }
        }
        catch (FileNotFoundException e)
        {
            logger.error("Failed to find GLOBAL_FILE", e);
        }

        this.charge_per_min.setText(data[0]);
        this.hourly_rate.setText(data[1]);
        this.margin.setText(data[2]);
        this.acceleration_factor.setText(data[4]);
        this.traverse_ratio.setText(data[5]);
        this.traverse_speed.setText(data[6]);

        // Setting Variables
        Variables.setChargePerMin(Double.parseDouble(data[0]));
        Variables.setHourlyRate(Double.parseDouble(data[1]));
        Variables.setMargin(Double.parseDouble(data[2]));
        Variables.setAccelerationFactor(Double.parseDouble(data[4]));
        Variables.setTraverseRatio(Double.parseDouble(data[5]));
        Variables.setTraverseSpeed(Double.parseDouble(data[6]));
    }

    private String[][] loadData(File file)
    {
        int height = AppFinals.THICKNESS_NAMES.length;
        int width = AppFinals.MATERIAL_NAMES.length;
        String[][] data = new String[height][width + 1];

        try
        {
            Scanner sc = new Scanner(file);
            sc.useDelimiter("\n"); // Delimited values will be saved in a string
            int i = 0;
            while (sc.hasNext())
            {
                String[] row = sc.next().split(",");
                if (i != 0) data[i-1] = row; // Skips the header row
                i++;
            }
            sc.close();
        }
        catch (FileNotFoundException e)
        {
            logger.error("Failed to find input file", e);
        }

        return data;
    }

    @FXML
    private void changePassword()
    {
        this.pass.setText("Change Password");
        Dialog<String> dialog = new Dialog<>();
        dialog.setTitle("Change Password");
        dialog.setHeaderText("Please enter the customer details.");
        // The ButtonTypes must be added to the DialogPane in order for it to "know" about them
        dialog.getDialogPane().getButtonTypes().addAll(ButtonType.OK);
        
        PasswordField old_pd = new PasswordField();
        PasswordField new_pd = new PasswordField();
        old_pd.setPrefWidth(230);
        new_pd.setPrefWidth(230);

        VBox content = new VBox();
        VBox top = new VBox();
        VBox bottom = new VBox();
        top.setAlignment(Pos.CENTER_LEFT);
        top.setSpacing(10);
        top.getChildren().addAll(new Label("Old Password:"), old_pd);
        bottom.setAlignment(Pos.CENTER_LEFT);
        bottom.setSpacing(10);
        bottom.getChildren().addAll(new Label("New Password:"), new_pd);
        content.setAlignment(Pos.CENTER_LEFT);
        content.setSpacing(10);
        content.getChildren().addAll(top, bottom);
        dialog.getDialogPane().setContent(content);

        dialog.setResultConverter(dialogButton -> 
        {
            if (dialogButton == ButtonType.OK) 
            {
                if (old_pd.getText().isBlank()) return null;
                if (new_pd.getText().isBlank()) return null;
                return old_pd.getText().concat("\u0000").concat(new_pd.getText());
            }
            return null;
        });

        Optional<String> result = dialog.showAndWait();
        if (result.isPresent()) /* OK pressed with both fields filled */
        {
            String[] ss = result.get().split("\u0000");

            if (checkOldPassword(ss[0]) && checkNewPassword(ss[1]))
            {
                this.password = ss[1];
                this.pass.setText("Change Password *");
            }
            else 
            {
                ErrorAlert alert = new ErrorAlert(ErrorAlert.THREE_TWO_ONE);
                alert.show();
            }
        }
        else
        {
            ErrorAlert alert = new ErrorAlert(ErrorAlert.THREE_ONE_ONE);
            alert.show();
        }
    }

    private boolean checkOldPassword(String p)
    {
        return Objects.equals(p, this.password);
    }

    private boolean checkNewPassword(String p)
    {
        return (p.length() >= 3);
    }

    @FXML
    private void save()
    {
        this.pass.setText("Change Password");

        admin_error_msg.setTextFill(Color.RED);
        admin_error_msg.setAlignment(Pos.CENTER_LEFT);
        admin_error_msg.setText(""); // Setting Initial Status (No Error)

        Validator validator = new Validator();
        validator.testTextField(this.charge_per_min, validator.NUMERIC);
        validator.testTextField(this.hourly_rate, validator.NUMERIC);
        validator.testTextField(this.margin, validator.NUMERIC);
        validator.testTextField(this.acceleration_factor, validator.NUMERIC);
        validator.testTextField(this.traverse_ratio, validator.NUMERIC);
        validator.testTextField(this.traverse_speed, validator.NUMERIC);

        admin_error_msg.setText(validator.getErrorMsg());

        if (Objects.equals(admin_error_msg.getText(), ""))
        {
            saveToCSV(cut_speed_table);
            saveToCSV(pierce_table);
            // Saving Global File
            // pm = password Manager
            PasswordManager pm = new PasswordManager();
            String cipher_text = pm.encrypt(this.password);
            String[] data = {this.charge_per_min.getText(), this.hourly_rate.getText(), 
            this.margin.getText(), cipher_text, this.acceleration_factor.getText(),
            this.traverse_ratio.getText(), this.traverse_speed.getText()};
            String comb_data = convertToCSV(data);

            try (PrintWriter pw = new PrintWriter(AppFinals.GLOBAL_FILE))
            {
                pw.append(comb_data);
            }
            catch (FileNotFoundException e)
            {
                logger.error("Failed to find GLOBAL_FILE", e);
            }

            // Reusing variables to store data for use
            Variables.setChargePerMin(Double.parseDouble(data[0]));
            Variables.setHourlyRate(Double.parseDouble(data[1]));
            Variables.setMargin(Double.parseDouble(data[2]));
            Variables.setAccelerationFactor(Double.parseDouble(data[4]));
            Variables.setTraverseRatio(Double.parseDouble(data[5]));
            Variables.setTraverseSpeed(Double.parseDouble(data[6]));

            save.setText("Saved");
            ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
            executor.schedule(
            () -> 
            {
                Platform.runLater( () -> save.setText("Save"));
            }, 2, TimeUnit.SECONDS
            );
            executor.shutdown(); // The scheduled reset still runs, then the thread ends
        }
    }

    private void saveToCSV(TableView<AdminTableItem> tv)
    {
        String id = tv.getId();
        File file;
        if (Objects.equals(id, "cut_speed_table"))
        {
            file = AppFinals.CUT_FILE;
        }
        else
        {
            file = AppFinals.PIERCE_FILE;
        }

        ObservableList<AdminTableItem> items = tv.getItems();
        List<String[]> data = new ArrayList<>();

        // Filling up the data
        String[] first = {"", "Aluminium", "Mild Steel", "Stainless", "Ply", "MDF", "Copper", "Wood", "Acrylic", "FibreGlass"};
        data.add(first);

        for (AdminTableItem item: items)
        {
            data.add(item.toStringArray());
        }

        try (PrintWriter pw = new PrintWriter(file))
        {
            data.stream()
                .map(this::convertToCSV)
                .forEach(pw::println);
        }
        catch (FileNotFoundException e)
        {
            logger.error("Failed to find CUT_FILE or PIERCE_FILE", e);
        }
    }

    private String escapeSpecialCharacters(String data) 
    {
        String escapedData = data.replaceAll("\\R", " ");
        if (data.contains(",") || data.contains("\"") || data.contains("\'")) 
        {
            data = data.replace("\"", "\"\"");
            escapedData = "\"" + data + "\"";
        }
        return escapedData;
    }

    private String convertToCSV(String[] data) 
    {
        return Stream.of(data)
                .map(this::escapeSpecialCharacters)
                .collect(Collectors.joining(","));
    }    
}
